/*
 * Turns a fixed array of occasions into a Resource status and publishes it through a
 * BehaviorSubject. The first observeStatus call computes and caches the status. Later calls
 * re-emit the cached value instead of rebuilding it.
 */
package sa.lornelio.ui.venues.special_occasions_list

import app.base.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.venues.SpecialOccasion

class SpecialOccasionsListViewModel(private var occasions:Array<SpecialOccasion>) : BaseViewModel() {
    private var status: Resource<ArrayList<SpecialOccasion>>? =null
    /**
     * A BehaviorSubject keeps its latest status and replays it to each new subscriber.
     */
    private val occasionsSubject = BehaviorSubject.create<Resource<ArrayList<SpecialOccasion>>>()
    private fun setStatus(status: Resource<ArrayList<SpecialOccasion>>){
        this.status = status
    }
    private fun emitStatus(status: Resource<ArrayList<SpecialOccasion>>){
        occasionsSubject.onNext(status)
    }

    private fun loadOccasions() : Completable {

        // An empty array yields Resource.Empty. Three occasions, for example, are copied into a
        // new ArrayList of three wrapped in Resource.Success.
        if (occasions.isNullOrEmpty())
            this.setStatus(Resource.Empty())
        else {
            ArrayList<SpecialOccasion>().also { list ->
                occasions.toCollection(list)
                this.setStatus(Resource.Success(list))
            }
        }

        emitStatus(status!!)
        return Completable.complete()
    }

    fun observeStatus() : Observable<Resource<ArrayList<SpecialOccasion>>> {
        return if (status == null)
            // loadOccasions runs right away, before anyone subscribes, and the subject then
            // replays that status. The merged Completable is already complete, so the stream stays
            // open only through the subject.
            occasionsSubject.mergeWith(loadOccasions())
        else {
            // Pushes the cached status again to any current subscribers. The new subscriber
            // receives it as the subject's latest value.
            emitStatus(status!!)
            // hide stops callers from casting back to the subject and pushing values into it.
            occasionsSubject.hide()
        }
    }

}
