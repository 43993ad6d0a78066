package app.component

import com.qualarel.zumbaanywhere.App

/**
 * Component for App; declares no members of its own.
 */
interface AppComponent : x.a.a<App>
