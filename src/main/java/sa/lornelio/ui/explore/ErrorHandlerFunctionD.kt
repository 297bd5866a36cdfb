package sa.lornelio.ui.explore

import j.b0.c.Function1
import j.b0.d.FunctionReference
import j.b0.d.Reflection
import j.f0.KDeclarationContainer

/** Method reference Internal Kotlin Class */
internal class ErrorHandlerFunctionD (private val abstractClass: ExploreFragment) :
    FunctionReference(
        1,
        abstractClass,
    ),
    Function1<Throwable, Unit> {

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ExploreFragment::class.java)

    override fun getName() = "onError"

    /**
     * This must match onError's name and its Throwable parameter, and both change together with
     * the fragment.
     */
    override fun getSignature() = "onError(Ljava/lang/Throwable;)V"

    override fun invoke(p1: Throwable): Unit = abstractClass.onError(p1)
}
