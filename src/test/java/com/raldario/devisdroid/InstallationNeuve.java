package com.raldario.devisdroid;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chaque test part d'une installation neuve : Robolectric donne un nouveau dossier de données à
 * chaque test, mais OpenHelperManager garde en statique le helper ORMLite ouvert sur la base du
 * test précédent (l'application ne le libère jamais). On l'oublie donc avant chaque test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class InstallationNeuve {

    @Before
    public void oublieLaBaseDuTestPrecedent() {
        OpenHelperManager.setHelper(null);
    }
}
