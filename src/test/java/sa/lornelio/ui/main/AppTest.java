package sa.lornelio.ui.main;

import backend.Backend;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A job test class: one backend stand-in for the class, with the app's base URL and Google token URL pointed at it. */
public abstract class AppTest {
    public static Backend backend;

    @BeforeClass public static void start() {
        backend = Backend.start();
        System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
        System.setProperty("enjoy.google.tokenUrl", backend.googleTokenUrl());
    }

    @AfterClass public static void stop() { backend.stop(); }
}
