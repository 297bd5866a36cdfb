package sa.lornelio.data.models.view_state

import sa.lornelio.data.models.parcel.DataWrapper
import sa.lornelio.data.models.parcel.EllipsizedText
import sa.lornelio.data.models.parcel.IntHolder
import sa.lornelio.data.models.parcel.IntParcel

/** A view's saved visibility (value) and state (data), as ViewStateHelper stores it. */
typealias BaseViewStateModel = DataWrapper

typealias TextViewState = EllipsizedText

typealias ScrollViewState = IntHolder

typealias ViewPagerState = IntParcel
