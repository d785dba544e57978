/*
 * Contract for posting reminder and monthly-figure notifications, where afficheNotification opens
 * a Page on tap and can pass one document's id.
 */
package com.raldario.devisdroid.guiandroid.notification;

import com.raldario.devisdroid.guiandroid.activity.Page;

public interface NotificationComponent {

    void notifieNouvellesEcheancesPourDevisouFacture();

    void notifieResumeEcheancesDevisFacture();

    void notifieChiffresDuMois();

    void afficheNotification(String titre, String texte, Page page);

    void afficheNotification(String titre, String texte, Page page, Long documentId);
}
