package sa.lornelio.ui.countrycodespicker.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import com.ixnonix.countrycodes.CountryCode
import sa.talviro.ids.ViewIds

class CountryCodeViewHolder(
        itemView :View,
        private val localized: Boolean,
        private val clickListener: IndexedConsumer<in CountryCode>) : BaseViewHolder<CountryCode>(itemView,clickListener) {
    /**
     * sets the country code data info in the view
     */
    override fun bind(item: CountryCode) {
        setFlag(item.flagID)
        setPhoneCode(item.getPhoneCode())
        setCountryName(item.getName(localized))
        setCheckedVisibility(java.lang.Boolean.valueOf(item.isSelected()))
        // Set on every bind so a reused holder reports the item it currently shows, not an earlier
        // one.
        itemView.setOnClickListener { notifyItemClicked(item) }
    }

    /**
     * sets the flag drawable id to the flag icon in the view
     * @param flag the drawable id for the flag
     */
    private fun setFlag(flag:Int) {
        itemView.findViewById<AppCompatImageView>(ViewIds.imgFlag).setImageResource(flag)
    }

    /**
     * shows the done icon, or hides it while keeping its space
     * @param visibility
     */
    private fun setCheckedVisibility(visibility: Boolean) {
        (itemView.findViewById<AppCompatImageView>(ViewIds.imgChecked)).setVisibility(if ((visibility
                ?: false)) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * sets the phone code to the item is view
     * @param code
     */
    private fun setPhoneCode(code:String) {
        (itemView.findViewById<AppCompatTextView>(ViewIds.txtCountryCode)).setText(code)
    }

    /**
     * sets the country name data to the country code item
     * @param name
     */
    private fun setCountryName(name:String) {
        (itemView.findViewById<AppCompatTextView>(ViewIds.txtCountryName)).setText(name)
    }

    private fun notifyItemClicked(item: CountryCode) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item was removed or a
        // layout is pending, so the listener can receive -1.
        clickListener.accept(item, getAdapterPosition())
    }

}
