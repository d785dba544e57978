package com.raldario.devisdroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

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

    /**
     * Les tâches de fond du test (envoi des mails…) finissent en postant sur le fil principal
     * (toast de réussite) : on les attend, pour que ce retour ne tombe pas dans le test suivant.
     */
    @After
    public void attendLesTachesDeFond() throws InterruptedException {
        ThreadPoolExecutor taches = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long fin = System.currentTimeMillis() + 30_000;
        shadowOf(Looper.getMainLooper()).idle();
        while ((taches.getActiveCount() > 0 || !taches.getQueue().isEmpty()) && System.currentTimeMillis() < fin) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
