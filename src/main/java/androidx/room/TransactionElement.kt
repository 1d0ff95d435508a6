/*
 * A coroutine context element that carries a dispatcher. CoroutinesRoom.execute looks it up by its
 * companion Key, so Room work in any context that holds it runs on that dispatcher.
 */
package androidx.room

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

public class TransactionElement(dispatcher: ContinuationInterceptor) : CoroutineContext.Element {
  public final val dispatcher: ContinuationInterceptor
  public override val key: CoroutineContext.Key<TransactionElement>
    get() {
      return Key
    }

  init {
    this.dispatcher = dispatcher
  }

  public companion object Key : CoroutineContext.Key<TransactionElement> {
  }
}
