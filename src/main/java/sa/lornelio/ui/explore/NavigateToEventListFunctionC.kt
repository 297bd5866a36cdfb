/*
 * Wraps a fragment's navigateToEventList as a one-argument function, so that event-list arguments
 * emitted by a stream can drive navigation.
 */
package sa.lornelio.ui.explore

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import sa.lornelio.data.models.navArgs.EventListArgs

/** Method reference Internal Kotlin Class */
internal class NavigateToEventListFunctionC (private val abstractClass: ExploreFragment) :
    FunctionReference(
        1,
        abstractClass,
    ),
    Function1<EventListArgs, Any?> {

    /**
     * Owner, name and JVM signature identify the target to Kotlin reflection.
     */
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ExploreFragment::class.java)

    override val name get() = "navigateToEventList"

    override fun getSignature() = "navigateToEventList(Lsa/lornelio/data/models/navArgs/EventListArgs;)V"

    /**
     * Passes the arguments to the bound fragment's method.
     */
    override fun invoke(p1: EventListArgs): Unit = abstractClass.navigateToEventList(p1)
}
