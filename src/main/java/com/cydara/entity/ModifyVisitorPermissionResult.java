/*
 * Reply of ModifyVisitorPermission; only the inherited error_code is exposed.
 */
package com.cydara.entity;

public class ModifyVisitorPermissionResult extends HttpResult {
}
