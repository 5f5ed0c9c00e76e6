/*
 * Reply of addFeedback; it declares no field and does not extend HttpResult.
 */
package com.cydara.entity;

public class FeedbackInfoResult {
}
