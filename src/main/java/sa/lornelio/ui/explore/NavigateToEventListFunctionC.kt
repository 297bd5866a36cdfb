package sa.lornelio.ui.explore

import j.b0.c.Function1
import j.b0.d.FunctionReference
import j.b0.d.Reflection
import j.f0.KDeclarationContainer
import sa.lornelio.data.models.navArgs.EventListArgs

/** Method reference Internal Kotlin Class */
internal class NavigateToEventListFunctionC (private val abstractClass: ExploreFragment) :
    FunctionReference(
        1,
        abstractClass,
    ),
    Function1<EventListArgs, Unit> {

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ExploreFragment::class.java)

    override fun getName() = "navigateToEventList"

    /**
     * The name and the descriptor must stay in step with navigateToEventList in ExploreFragment if
     * its signature changes.
     */
    override fun getSignature() = "navigateToEventList(Lsa/lornelio/data/models/navArgs/EventListArgs;)V"

    override fun invoke(p1: EventListArgs): Unit = abstractClass.navigateToEventList(p1)
}
