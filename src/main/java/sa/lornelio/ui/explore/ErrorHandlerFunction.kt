/*
 * Wraps a fragment's onError as a one-argument function that RxJava error callbacks can call with
 * a Throwable.
 */
package sa.lornelio.ui.explore

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Method reference Internal Kotlin Class */
internal class ErrorHandlerFunction (private val abstractClass: ExploreFragment) :
    FunctionReference(
        1,
        abstractClass,
    ),
    Function1<Throwable, Any?> {

    /**
     * Owner, name and signature describe the target method to Kotlin reflection.
     */
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ExploreFragment::class.java)

    override val name get() = "onError"

    override fun getSignature() = "onError(Ljava/lang/Throwable;)V"

    /**
     * Forwards each throwable to the bound fragment's onError.
     */
    override fun invoke(p1: Throwable): Unit = abstractClass.onError(p1)
}
