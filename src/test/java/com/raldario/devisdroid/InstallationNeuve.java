package com.raldario.devisdroid;

import androidx.core.content.FileProvider;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Chaque test part d'une installation neuve : Robolectric donne un nouveau dossier de données à
 * chaque test, mais OpenHelperManager garde en statique le helper ORMLite ouvert sur la base du
 * test précédent (l'application ne le libère jamais), et FileProvider garde en statique les
 * racines de partage calculées sur le stockage externe du premier test. On les oublie donc avant
 * chaque test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class InstallationNeuve {

    @Before
    public void oublieLaBaseDuTestPrecedent() throws ReflectiveOperationException {
        OpenHelperManager.setHelper(null);
        Field racinesDePartage = FileProvider.class.getDeclaredField("sCache");
        racinesDePartage.setAccessible(true);
        ((Map<?, ?>) racinesDePartage.get(null)).clear();
    }
}
