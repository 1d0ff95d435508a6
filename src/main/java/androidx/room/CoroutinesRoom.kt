/*
 * Runs a Room database callable inside a coroutine and chooses which dispatcher executes it. A
 * call made while an open database is already in a transaction runs in place. Otherwise
 * withContext moves the callable onto a dispatcher taken from the coroutine context or from the
 * database.
 */
package androidx.room

import java.util.concurrent.Callable
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext

public class CoroutinesRoom {
  public companion object {
    @JvmStatic
    public suspend fun <R> execute(
      db: RoomDatabase,
      inTransaction: Boolean,
      callable: Callable<R>
    ): R {
      if (db.isOpen()) {
        if (db.inTransaction()) {
          return callable.call()
        }
      }
      val transactionElement: TransactionElement? = coroutineContext[TransactionElement.Key]
      // Reuse the dispatcher of an enclosing transaction, otherwise pick one by the kind of work
      val context: ContinuationInterceptor = transactionElement?.dispatcher
        ?: if (inTransaction) {
          db.transactionDispatcher
        } else {
          db.queryDispatcher
        }

      return withContext(context) { callable.call() }
    }

  }
}
