/*
 * Adapts a repository result listener to a boolean callback. Intermediate LOADING updates are
 * ignored, and every other status invokes the callback with true for SUCCESS and false for
 * anything else.
 */
package app.contacts;

import api.Resource;
import api.ResourceStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ImportCallback extends Lambda implements Function1 {
    final Function1<Boolean, Unit> callback;

    ImportCallback(Function1<? super Boolean, Unit> callback) {
        super(1);
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    public final void handleResult(Resource<Void> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (it.getStatus() != ResourceStatus.LOADING) {
            callback.invoke(it.getStatus() == ResourceStatus.SUCCESS);
        }
    }

    @Override
    public Object invoke(Object o) {
        handleResult((Resource) o);
        return Unit.INSTANCE;
    }
}
