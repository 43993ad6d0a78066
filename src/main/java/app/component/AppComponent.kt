/*
 * Dagger injector interface that performs member injection into the App class.
 */
package app.component

import com.qualarel.zumbaanywhere.App
import dagger.android.AndroidInjector

interface AppComponent : AndroidInjector<App>
