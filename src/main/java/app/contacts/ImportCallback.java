package app.contacts;

import api.Resource;
import api.ResourceStatus;

final class ImportCallback extends qe.m_2 implements pe.l_2 {
    final pe.l_2<Boolean, ee.x_2> callback;

    ImportCallback(pe.l_2<? super Boolean, ee.x_2> callback) {
        super(1);
        this.callback = (pe.l_2<Boolean, ee.x_2>) callback;
    }

    public final void handleResult(Resource<Void> it) {
        qe.l_2.f(it, "it");
        if (it.getStatus() != ResourceStatus.LOADING) {
            callback.invoke(it.getStatus() == ResourceStatus.SUCCESS);
        }
    }

    @Override
    public Object invoke(Object o) {
        handleResult((Resource) o);
        return ee.x_2.a;
    }
}
