/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.raldario.devisdroid.service.sendinblue;

public class ContactSendinblueStatisticsVo {
}
