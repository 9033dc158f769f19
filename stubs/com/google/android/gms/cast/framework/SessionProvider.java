// Stand-in for the Cast framework's SessionProvider (play-services-cast-framework): a provider of sessions of another
// kind than Cast's, which an OptionsProvider may add. The stand-in has only the Cast device, so none is asked.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
