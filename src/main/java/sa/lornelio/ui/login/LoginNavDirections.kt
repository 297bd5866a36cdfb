/*
 * Supplies the navigation actions that lead away from the login screen. The companion's functions
 * are the public entry points. Actions without arguments use ActionOnlyNavDirections. Actions that
 * carry data return private data classes, so callers see only NavDirections. Each of those classes
 * builds a new Bundle on every getArguments call. It chooses putParcelable or putSerializable by
 * checking at runtime which interface the declared argument type implements, and pairs the bundle
 * with a fixed action id from R.
 */
package sa.lornelio.ui.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixnonix.countrycodes.CountryCode
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.data.models.registration.SocialMediaRegistrationRequest
import sa.talviro.ids.R

class LoginNavDirections {

     /**
      * Because the companion is named, Java callers reach these functions as
      * LoginNavDirections.LoginNavActions.
      */
     companion object LoginNavActions {

        fun actionToForgetPassword(): NavDirections = ActionOnlyNavDirections( R.id.action_login_to_forget_password)
        
        fun actionToRegister(): NavDirections = ActionOnlyNavDirections(R.id.action_login_to_Register)

        fun actionToSettings(): NavDirections = ActionOnlyNavDirections(R.id.action_login_to_settings)

        
        /**
         * The caller chooses the graph id. The destination receives it as an Int under navGraphId,
         * next to the currently selected phone code, which may be null.
         */
        fun actionToCountryCode(navGraphId: Int,   currentSelectedPhoneCode:CountryCode?): NavDirections = ActionLoginToCountryCode( navGraphId,   currentSelectedPhoneCode)
        
        fun actionToMobileVerification(   mobileVerificationArguments: MobileVerificationArguments?): NavDirections = ActionLoginToMobileVerification(   mobileVerificationArguments)

        fun actionToSelectCity(selectCityArguments:SelectCityArguments? = null): NavDirections = ActionLoginToSelectCity (selectCityArguments)

        fun actionToSelectInterests(setInterestsArguments:SetInterestsArguments? = null): NavDirections = ActionLoginToSelectInterests(setInterestsArguments)

        fun actionToSocialRegister(socialMediaRegistrationRequest: SocialMediaRegistrationRequest?): NavDirections = ActionLoginToSocialRegister(  socialMediaRegistrationRequest )

    }

    /**
     * As a data class, two instances with the same graph id and phone code compare equal.
     */
    private data class ActionLoginToCountryCode(
            val navGraphId: Int,
            val currentSelectedPhoneCode: CountryCode?
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val __outBundle = Bundle()
            __outBundle.putInt("navGraphId", this.navGraphId)
            // A null phone code still passes the nullable cast, so the key is written with a null
            // value. If CountryCode implemented neither interface, the key would be left out and
            // no error would be raised.
            if( Parcelable::class.java.isAssignableFrom( CountryCode::class.java) ){
                __outBundle.putParcelable("currentSelectedPhoneCode", this.currentSelectedPhoneCode as Parcelable?)
            }else if( Serializable::class.java.isAssignableFrom( CountryCode::class.java)){
                __outBundle.putSerializable("currentSelectedPhoneCode", this.currentSelectedPhoneCode as Serializable?)
            }
            return __outBundle
        }

        /**
         * getActionId returns the resource id that the navigation controller looks up in the graph
         * to find this action.
         */
        override fun getActionId()= R.id.action_login_to_CountryCode
    }

    private data class ActionLoginToMobileVerification(
            val mobileVerificationArguments: MobileVerificationArguments?
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val __outBundle = Bundle()
            // Unlike the other actions that carry data, this one throws when the type is neither
            // Parcelable nor Serializable, so the problem shows up when the bundle is built rather
            // than as a missing key.
            if( Parcelable::class.java.isAssignableFrom( MobileVerificationArguments::class.java) ){
                __outBundle.putParcelable("mobileVerificationArguments", this.mobileVerificationArguments as Parcelable?)
            }else if( Serializable::class.java.isAssignableFrom( MobileVerificationArguments::class.java)){
                __outBundle.putSerializable("mobileVerificationArguments", this.mobileVerificationArguments as Serializable?)
            }else{
                throw  UnsupportedOperationException( MobileVerificationArguments::class.java.name + " must implement Parcelable or Serializable or must be an Enum.") ;
            }
            return __outBundle
        }

        override fun getActionId()= R.id.action_login_to_MobileVerification
    }

    private data class ActionLoginToSelectCity(
            val selectCityArguments: SelectCityArguments? = null
    ) : NavDirections {
        /**
         * Null is the default, so actionToSelectCity() called without an argument still writes
         * selectCityArguments as a null entry, as long as the type is Parcelable or Serializable.
         */
        override fun getArguments(): Bundle {
            val __outBundle = Bundle()
            if( Parcelable::class.java.isAssignableFrom( SelectCityArguments::class.java) ){
                __outBundle.putParcelable("selectCityArguments", this.selectCityArguments as Parcelable?)
            }else if( Serializable::class.java.isAssignableFrom( SelectCityArguments::class.java)){
                __outBundle.putSerializable("selectCityArguments", this.selectCityArguments as Serializable?)
            }
            return __outBundle
        }
        override fun getActionId()= R.id.action_login_to_SelectCity
    }

    private data class ActionLoginToSelectInterests(
            val setInterestsArguments: SetInterestsArguments? = null
    ) : NavDirections{
        override fun getArguments(): Bundle {
            val __outBundle = Bundle()
            // Same pattern as the city action: the key is set, possibly to null, or left out when
            // the type implements neither interface.
            if( Parcelable::class.java.isAssignableFrom( SetInterestsArguments::class.java) ){
                __outBundle.putParcelable("setInterestsArguments", this.setInterestsArguments as Parcelable?)
            }else if( Serializable::class.java.isAssignableFrom( SetInterestsArguments::class.java)){
                __outBundle.putSerializable("setInterestsArguments", this.setInterestsArguments as Serializable?)
            }
            return __outBundle
        }
        override fun getActionId()= R.id.action_login_to_SelectInterests

    }

    private data class ActionLoginToSocialRegister(
            val socialMediaRegistrationRequest: SocialMediaRegistrationRequest? = null
    ) : NavDirections{
        override fun getArguments(): Bundle {
            val __outBundle = Bundle()
            // Same pattern again: a null request is written under the key as null, and the key is
            // left out only when the type is neither Parcelable nor Serializable.
            if( Parcelable::class.java.isAssignableFrom( SocialMediaRegistrationRequest::class.java) ){
                __outBundle.putParcelable("socialMediaRegistrationRequest", this.socialMediaRegistrationRequest as Parcelable?)
            }else if( Serializable::class.java.isAssignableFrom( SocialMediaRegistrationRequest::class.java)){
                __outBundle.putSerializable("socialMediaRegistrationRequest", this.socialMediaRegistrationRequest as Serializable?)
            }
            return __outBundle
        }
        override fun getActionId()= R.id.action_login_to_Social_Register

    }

}
