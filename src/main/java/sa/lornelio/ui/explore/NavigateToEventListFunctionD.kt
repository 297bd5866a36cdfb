package sa.lornelio.ui.explore

import j.b0.c.Function1
import j.b0.d.FunctionReference
import j.b0.d.Reflection
import j.f0.KDeclarationContainer
import sa.lornelio.data.models.navArgs.EventListArgs

/** Method reference Internal Kotlin Class */
internal class NavigateToEventListFunctionD (private val abstractClass: ExploreFragment) :
    FunctionReference(
        1,
        abstractClass,
    ),
    Function1<EventListArgs, Unit> {

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ExploreFragment::class.java)

    override fun getName() = "navigateToEventList"

    /**
     * This must keep matching navigateToEventList(EventListArgs) on ExploreFragment, or the
     * reported reflective signature becomes wrong.
     */
    override fun getSignature() = "navigateToEventList(Lsa/lornelio/data/models/navArgs/EventListArgs;)V"

    override fun invoke(p1: EventListArgs): Unit = abstractClass.navigateToEventList(p1)
}
