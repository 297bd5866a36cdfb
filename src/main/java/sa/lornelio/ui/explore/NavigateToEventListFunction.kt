package sa.lornelio.ui.explore

import j.b0.c.Function1
import j.b0.d.FunctionReference
import j.b0.d.Reflection
import j.f0.KDeclarationContainer
import sa.lornelio.data.models.navArgs.EventListArgs

/** Method reference Internal Kotlin Class */
internal class NavigateToEventListFunction (private val abstractClass: ExploreFragment) :
    FunctionReference(
        1,
        abstractClass,
    ),
    Function1<EventListArgs, Unit> {

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ExploreFragment::class.java)

    override fun getName() = "navigateToEventList"

    /**
     * The descriptor must keep matching navigateToEventList's name and EventListArgs parameter, or
     * reflection on this reference names the wrong method.
     */
    override fun getSignature() = "navigateToEventList(Lsa/lornelio/data/models/navArgs/EventListArgs;)V"

    override fun invoke(p1: EventListArgs): Unit = abstractClass.navigateToEventList(p1)
}
