/*
 * Builds a Firebase ComponentRuntime holding the application Context, the DiagnosticsSummary
 * component and any entries given, then asks it for the Summarizable and checks its summary
 * string. Entries become "name/version" tokens joined by single spaces, which the test splits into
 * a set so their order does not matter; with no entries the summary is empty.
 */
package diagnostics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Library code on its own: a plain Application, not the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiagnosticsSummaryTest {

    private static Summarizable summary(Component<?>... entries) {
        // Runnable::run as the executor runs any component work on the calling thread.
        ComponentRuntime.Builder runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(RuntimeEnvironment.getApplication(), Context.class))
                .addComponent(DiagnosticsSummary.component());
        for (Component<?> entry : entries) {
            runtime.addComponent(entry);
        }
        return runtime.build().get(Summarizable.class);
    }

    @Test
    public void theRegisteredLibrariesAreSummedUpAsNameSlashVersion() {
        String summary = summary(ComponentFactory.entryComponent("jni2023", "1.0"),
                ComponentFactory.contextComponent("android-target", context -> String.valueOf(context.getApplicationInfo().targetSdkVersion)),
                ComponentFactory.entryComponent("kotlin", VersionInfo.getVersion())).summarize();

        // "android-target/34" relies on the target SDK that Robolectric gives the application
        // here.
        assertEquals(Set.of("jni2023/1.0", "android-target/34", "kotlin/" + kotlin.KotlinVersion.CURRENT), Set.of(summary.split(" ")));
        assertEquals("", summary().summarize());
    }
}
