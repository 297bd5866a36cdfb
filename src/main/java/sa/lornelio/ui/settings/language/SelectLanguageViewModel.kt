/*
 * Keeps the language the user ticks in a settings list and, on save, hands it to the repository
 * and queues a notification-update job. The current language and the language list come from
 * repository values that are read when the getter or method is called, not when the Single is
 * subscribed. Nothing is saved unless setCheckedLanguage has been given a language first.
 */
package sa.lornelio.ui.settings.language

import android.content.Context
import app.base.PagedListFragment
import io.reactivex.Single
import sa.lornelio.data.models.Language
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.ui.settings.update_user_notification.UpdateUserNotificationService

class SelectLanguageViewModel (
        private val mSelectLanguageRepository: LanguageViewModel,
        private var context: Context
) : PagedListFragment() {

    // language checked in the list; applied only by saveCheckedLanguage()
    private var checkedLanguage: Language? = null

    fun setCheckedLanguage(language: Language?) {
        checkedLanguage = language
    }

    val currentLanguage: Single<Language>
        get() = Single.just(mSelectLanguageRepository.getSelectedLanguage())

    /**
     * Clears the repository's data before the base refresh so the reloaded list comes from fresh
     * values.
     */
    override fun onRefresh() {
        mSelectLanguageRepository.clear()
        super.onRefresh()
    }

    fun getLanguages(): Single<List<Language>> = Single.just(mSelectLanguageRepository.getLanguages())

    fun saveCheckedLanguage(): Single<Status<String>> {
        return when {
            // The checked language is saved only when it is non-null and differs from the selected
            // one, so saving the same language again emits Idle and starts no job. Nothing resets
            // checkedLanguage after a save.
            checkedLanguage != null && checkedLanguage != mSelectLanguageRepository.getSelectedLanguage() -> {
                mSelectLanguageRepository.addTag(checkedLanguage!!.id)
                UpdateUserNotificationService.Starter.start(context)
                Single.just(Status.Success(checkedLanguage!!.id))
            }
            else -> Single.just(Status.Idle())
        }
    }

    @JvmName("currentLanguageOf")
    fun getCurrentLanguage(): Single<Language> = currentLanguage
}
