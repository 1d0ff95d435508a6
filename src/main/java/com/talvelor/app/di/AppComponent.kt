/*
 * Dagger root graph over AppModule and DatabaseModule. Its factory binds the KekApp instance, and
 * inject then fills that instance.
 */
package com.talvelor.app.di

import com.talvelor.app.KekApp
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, DatabaseModule::class])
interface AppComponent {
    fun inject(app: KekApp)

    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance app: KekApp
        ): AppComponent
    }
}
