/*
 * Declares lookups for the running application's App value, its name, and its
 * isFormatTicketDeCaisseActive flag.
 */
package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.domain.business.App;

public interface AppDAO {
    App getApplicationCourante();

    String getNomApplicationCourante();

    boolean isFormatTicketDeCaisseActiveDansApplicationCourante();
}
