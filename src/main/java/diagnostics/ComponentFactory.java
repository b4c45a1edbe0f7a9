/*
 * Builds Firebase components that each contribute one LibraryEntry to a shared set, carrying
 * either a fixed name and version or a version computed from the Android Context when the
 * container resolves the component.
 */
package diagnostics;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class ComponentFactory {
    public static Component<?> entryComponent(String name, String version) {
        return Component.intoSet(LibraryEntry.create(name, version), LibraryEntry.class);
    }

    /**
     * Context is a required dependency, so the container supplies it before the factory runs; the
     * converter turns it into the entry's version string.
     */
    public static Component<?> contextComponent(String name, final Converter<Context> converter) {
        return Component.intoSetBuilder(LibraryEntry.class)
                .add(Dependency.required(Context.class))
                .factory(container -> createContextEntry(name, converter, container))
                .build();
    }

    private static LibraryEntry createContextEntry(
            String name,
            Converter converter,
            ComponentContainer container
    ) {
        return LibraryEntry.create(
                name,
                converter.convert(container.get(Context.class))
        );
    }

    public interface Converter<T> {
        String convert(T params);
    }
}
