/*
 * Gives a ComponentActivity a Koin scope by one of two routes, and both throw unless the activity
 * is an AndroidScopeComponent. getOrCreateActivityScope keeps the scope in a view model.
 * findActivityScope looks the scope up by id or builds it through createScope, which ties closing
 * to the lifecycle.
 */
package app.activityscope

import android.content.ComponentCallbacks
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidscope.AndroidScopeComponent
import koin.KoinProvider
import reflection.defaultToString
import reflection.typeDescriptorOf
import org.koin.core.scope.Scope
import scope.ScopeCallback

/**
 * Goes through getOrCreateActivityScope on first access, so the scope comes from the view model.
 */
fun activityScopeLazy(activity: ComponentActivity): Lazy<Scope> =
    lazy { activity.getOrCreateActivityScope() }

/**
 * Goes through findActivityScope, which reuses a scope already registered under the activity's id.
 */
fun activityScopeLazyOrCreate(activity: ComponentActivity): Lazy<Scope> =
    lazy { activity.findActivityScope() }

fun ComponentActivity.getOrCreateActivityScope(): Scope {
    if (this !is AndroidScopeComponent)
        throw IllegalStateException("Activity should implement AndroidScopeComponent")

    // The scope is kept in a view model so it survives configuration changes
    val holderViewModel = viewModels<ScopeHolderViewModel>().value
    // The scope is created only once per view model, so after a rotation the same scope is
    // returned.
    if (holderViewModel.scope == null) {
        val koinInstance = KoinProvider.getKoin(this)
        holderViewModel.scope = koinInstance.createScope(this.defaultToString(), this.typeDescriptorOf())
    }
    return holderViewModel.scope!!
}

fun ComponentActivity.findActivityScope(): Scope {
    if (this !is AndroidScopeComponent)
        throw IllegalStateException("Activity should implement AndroidScopeComponent")

    val koinInstance = KoinProvider.getKoin(this)
    // The id is the activity's defaultToString, and the same activity serves as both the callbacks
    // and the lifecycle owner.
    return koinInstance.getScopeOrNull(this.defaultToString()) ?: createScope(this, this)
}

fun createScope(c: ComponentCallbacks, lifecycleOwner: LifecycleOwner): Scope {
    val koinInstance = KoinProvider.getKoin(c)
    
    val scope = koinInstance.createScope(
        c.defaultToString(),
        c.typeDescriptorOf(),
        c
    )
    
    // Register callback to release scope when closed
    scope.registerCallback(object : ScopeCallback {
        // The owner must also be an AndroidScopeComponent, or this cast throws when the scope
        // closes.
        override fun onScopeClose(scope: Scope) {
            (lifecycleOwner as AndroidScopeComponent).releaseScope()
        }
    })
    
    // Observe lifecycle to manage scope
    bindScopeToLifecycle(lifecycleOwner, scope)
    return scope
}

fun bindScopeToLifecycle(owner: LifecycleOwner, scope: Scope) {
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        // Closing here fires the callback above, so the component releases the scope when its
        // lifecycle is destroyed.
        override fun onDestroy(source: LifecycleOwner) {
            super.onDestroy(source)
            scope.close()
        }
    })
}
