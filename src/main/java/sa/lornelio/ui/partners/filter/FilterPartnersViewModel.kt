/*
 * Holds the chosen partner type for the partners flow and builds the list of types with check
 * flags. Lists are rebuilt from PartnerType on every call, so each emission is a new list. The
 * selection lives only in mSelectedPartnerType. selectType and publishState push it to
 * stateSubject2, which replays the latest value to new subscribers.
 */
package sa.lornelio.ui.partners.filter

import app.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.PartnerType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.LocalLookup

class FilterPartnersViewModel(
    mFilterPartnerRepository: FilterPartnerRepository,
) : BaseViewModel() {

    var mSelectedPartnerType: LocalLookup? = null
    val stateSubject2 = BehaviorSubject.create<Resource<LocalLookup?>>()

    /**
     * There is one entry per PartnerType value, in declaration order. Only entries whose code
     * equals ALL's code start checked.
     */
    private fun getPartners(): List<Checkable<LocalLookup>> {
        return PartnerType.values().map { type ->
            val lookup = LocalLookup(
                id = type.code,
                title = TextResource(type.labelResId)
            )
            Checkable(type.code == PartnerType.ALL.code, lookup)
        }
    }

    private fun ensureSelection() {
        if (mSelectedPartnerType == null) {
            // first() throws if PartnerType has no values.
            mSelectedPartnerType = getPartners().first().item
        }
    }

    /**
     * For example, tapping an entry with id 3 makes it the selection and leaves checked only the
     * entries whose id is 3, so ALL is unchecked unless its code is also 3.
     */
    fun selectPartner(item: Checkable<LocalLookup>): Single<List<Checkable<LocalLookup>>> {
        mSelectedPartnerType = item.item
        val items = getPartners()
        items.forEach { checkable ->
            checkable.isChecked = checkable.item.id == item.item.id
        }
        return Single.just(items)
    }

    /**
     * Without a selection, ALL stays checked. With one, the check moves to entries matching the
     * stored type.
     */
    fun getPartners2(): Single<List<Checkable<LocalLookup>>> {
        val current = mSelectedPartnerType
        return if (current == null) {
            Single.just(getPartners())
        } else {
            selectPartner(Checkable(true, current))
        }
    }

    fun getSelectedTypeSingle(): Single<LocalLookup?> {
        ensureSelection() // Single.just refuses null: Done with no type picked keeps "any"
        return Single.just(mSelectedPartnerType)
    }

    fun publishState() {
        if (mSelectedPartnerType == null) {
            ensureSelection()
        }
        stateSubject2.onNext(Resource.Idle(mSelectedPartnerType))
    }

    fun selectType(item: LocalLookup) {
        mSelectedPartnerType = item
        stateSubject2.onNext(Resource.Success(item))
    }

    // The name the partners screen reads the selected type under.
    val selectedType: LocalLookup? get() = mSelectedPartnerType
}
