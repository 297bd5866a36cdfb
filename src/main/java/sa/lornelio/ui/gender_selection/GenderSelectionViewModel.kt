/*
 * Holds the sheet's title and pending gender choice, and exposes the choice through a
 * BehaviorSubject once confirmed. selectMale and selectFemale overwrite the pending Lookup with id
 * 0 or 1, and publishSelectedGender pushes it to the subject, which replays the latest value to
 * late subscribers.
 */
package sa.lornelio.ui.gender_selection

import android.content.Context
import app.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class GenderSelectionViewModel(private val context: Context, mGenderSelectionRepository: GenderSelectionRepository) : BaseViewModel() {
    private val genderSubject: BehaviorSubject<Lookup> = BehaviorSubject.create()
    fun getGenderSubject(): BehaviorSubject<Lookup> {
        return genderSubject
    }

    private var selectedGender: Lookup? = null
    fun setSelectedGender(selectedGender: Lookup?) {
        this.selectedGender = selectedGender
    }

    fun getGenderStatus(): Single<Resource<Lookup?>> {
        // The selection is read when this is called: Error if none is set, otherwise Success
        // wrapping the current Lookup.
        return if (selectedGender == null) Single.just<Resource<Lookup?>>(Resource.Error()) else Single.just(
                Resource.Success(selectedGender!!))
    }

    //arguments
    lateinit var title: String
    /**
     * The getter reads title on each access, so it throws if title was never assigned.
     */
    val titleSingle: Single<String>
        get() = Single.just(title)

    //publish selected gender
    fun publishSelectedGender() {
        if (selectedGender != null) genderSubject.onNext(selectedGender!!)
    }

    fun selectFemale() {
        selectedGender = Lookup(null, 1, context.getString(R.string.female))
    }

    fun selectMale() {
        selectedGender = Lookup(null, 0, context.getString(R.string.male))
    }
}

val GenderSelectionViewModel.genderSubject get() = getGenderSubject()
