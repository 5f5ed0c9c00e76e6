/*
 * Reply of getCountryCodeList; it declares no field beyond the inherited error_code.
 */
package com.cydara.entity;

public class GetCountryCodeListResult extends HttpResult {
}
