// Stand-in for the phone's EGL (a renderer): getEGL() answers that a GL ES 2.0 config exists and
// does nothing else. It comes before android-all's native class on the test class path.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
