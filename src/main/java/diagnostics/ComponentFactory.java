package diagnostics;

import android.content.Context;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

public class ComponentFactory {
    /**
     * LibraryEntry.create runs when this method is called, so name and version are fixed before
     * the container is involved.
     */
    public static Component<?> entryComponent(String name, String version) {
        return Component.l(LibraryEntry.create(name, version), LibraryEntry.class);
    }

    /**
     * The converter runs only inside the factory lambda, so the version comes from the Context
     * that the container supplies when it builds the entry.
     */
    public static Component<?> contextComponent(String name, final Converter<Context> converter) {
        return Component.m(LibraryEntry.class)
                .add(Dependency.k(Context.class))
                .factory(container -> createContextEntry(name, converter, container))
                .d();
    }

    private static LibraryEntry createContextEntry(
            String name,
            Converter converter,
            ComponentContainer container
    ) {
        return LibraryEntry.create(
                name,
                converter.convert(container.a(Context.class))
        );
    }

    public interface Converter<T> {
        String convert(T params);
    }
}
