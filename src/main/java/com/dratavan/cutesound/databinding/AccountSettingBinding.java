/*
 * Binds an account settings layout to one click listener. The constructor resolves 31 view slots
 * from the inflated root. setClickListener, or setVariable with id 4, stores the listener, marks
 * it dirty and schedules a rebind. When the rebind runs, executeBindings copies and clears the
 * dirty bits under the object lock. If the listener bit or the full-refresh bit is set, it
 * attaches that same listener to the seventeen views in slots 1 to 17: fifteen rows and two
 * labels.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

public class AccountSettingBinding extends ViewDataBinding {
	/**
	 * There are no included layouts, so null is passed straight through to mapBindings.
	 */
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Maps layout view ids to their slot in the bindings array. The views found this way take
	 * slots 18 to 30 and never receive a listener.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	public final ImageView binderRightIcon;
	@NonNull
	public final TextView thirdPartyLabel;
	@NonNull
	public final ImageView alipayRightIcon;
	@NonNull
	public final ImageView labRightIcon;
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	public final RelativeLayout rowOne;
	@NonNull
	public final RelativeLayout rowTwo;
	@NonNull
	public final RelativeLayout rowThree;
	@NonNull
	public final RelativeLayout rowFour;
	@NonNull
	public final RelativeLayout rowFive;
	@NonNull
	public final RelativeLayout rowSix;
	@NonNull
	public final RelativeLayout rowSeven;
	@NonNull
	public final RelativeLayout rowEight;
	@NonNull
	public final RelativeLayout rowNine;
	@NonNull
	public final RelativeLayout rowTen;
	@NonNull
	public final RelativeLayout rowEleven;
	@NonNull
	public final RelativeLayout rowTwelve;
	@NonNull
	public final RelativeLayout rowThirteen;
	@NonNull
	public final RelativeLayout rowFourteen;
	@NonNull
	public final RelativeLayout rowFifteen;
	@NonNull
	public final ImageView settingRightIcon;
	@NonNull
	public final ImageView settingRightIcon1;

	/**
	 * The one listener shared by every clickable row and label. Null is allowed and is handed to
	 * each view unchanged when bindings run.
	 */
	@Nullable
	private View.OnClickListener clickListener;
	@NonNull
	public final TitleBar titleBar;
	@NonNull
	public final TextView alipayLabel;
	@NonNull
	public final TextView clickableText;
	@NonNull
	public final TextView modifyLabel;
	@NonNull
	public final TextView payModifyLabel;
	@NonNull
	public final TextView phoneLabel;
	@NonNull
	public final TextView thirdLabel;
	@NonNull
	public final TextView wxLabel;
	@NonNull
	public final TextView versionsLabel;

	/**
	 * Bit 0x1 means the listener changed and 0x2 means a full refresh was requested. It starts
	 * with every bit set, but the constructor's invalidateAll call replaces that with 0x2.
	 */
	private long mDirtyFlags = -1L;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put( R.id.title_bar, 18 );
		sViewsWithIds.put( R.id.tv_third, 19 );
		sViewsWithIds.put( R.id.tv_wx, 20 );
		sViewsWithIds.put( R.id.binder_right, 21 );
		sViewsWithIds.put( R.id.tv_phone, 22 );
		sViewsWithIds.put( R.id.iv_alipay_right, 23 );
		sViewsWithIds.put( R.id.tv_alipay, 24 );
		sViewsWithIds.put( R.id.tv_modify, 25 );
		sViewsWithIds.put( R.id.tv_pay_modify, 26 );
		sViewsWithIds.put( R.id.setting_right1, 27 );
		sViewsWithIds.put( R.id.setting_right, 28 );
		sViewsWithIds.put( R.id.versions, 29 );
		sViewsWithIds.put( R.id.lab_right, 30 );
	}

	public AccountSettingBinding( @NonNull DataBindingComponent bindingComponent, @NonNull View root ) {
		super( bindingComponent, root, 0 );
		// Fills an array of 31 slots. Slots 18 to 30 come from the id map above. Slots 0 to 17 are
		// the root and the listener targets, and each of those has its tag cleared right after
		// lookup.
		final Object[] bindings = mapBindings( bindingComponent, root, 31, sIncludes, sViewsWithIds );
		this.binderRightIcon = (ImageView) bindings[21];
		this.thirdPartyLabel = (TextView) bindings[17];
		this.thirdPartyLabel.setTag( null );
		this.alipayRightIcon = (ImageView) bindings[23];
		this.labRightIcon = (ImageView) bindings[30];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag( null );
		// Slot numbers do not follow the row names: rowFour is slot 2 and rowTwo is slot 3. Match
		// views to the layout by slot, not by name.
		this.rowOne = (RelativeLayout) bindings[1];
		this.rowOne.setTag( null );
		this.rowTwo = (RelativeLayout) bindings[3];
		this.rowTwo.setTag( null );
		this.rowThree = (RelativeLayout) bindings[4];
		this.rowThree.setTag( null );
		this.rowFour = (RelativeLayout) bindings[2];
		this.rowFour.setTag( null );
		this.rowFive = (RelativeLayout) bindings[14];
		this.rowFive.setTag( null );
		this.rowSix = (RelativeLayout) bindings[15];
		this.rowSix.setTag( null );
		this.rowSeven = (RelativeLayout) bindings[11];
		this.rowSeven.setTag( null );
		this.rowEight = (RelativeLayout) bindings[9];
		this.rowEight.setTag( null );
		this.rowNine = (RelativeLayout) bindings[7];
		this.rowNine.setTag( null );
		this.rowTen = (RelativeLayout) bindings[10];
		this.rowTen.setTag( null );
		this.rowEleven = (RelativeLayout) bindings[16];
		this.rowEleven.setTag( null );
		this.rowTwelve = (RelativeLayout) bindings[5];
		this.rowTwelve.setTag( null );
		this.rowThirteen = (RelativeLayout) bindings[6];
		this.rowThirteen.setTag( null );
		this.rowFourteen = (RelativeLayout) bindings[12];
		this.rowFourteen.setTag( null );
		this.rowFifteen = (RelativeLayout) bindings[13];
		this.rowFifteen.setTag( null );
		this.settingRightIcon = (ImageView) bindings[28];
		this.settingRightIcon1 = (ImageView) bindings[27];
		this.titleBar = (TitleBar) bindings[18];
		this.alipayLabel = (TextView) bindings[24];
		this.clickableText = (TextView) bindings[8];
		this.clickableText.setTag( null );
		this.modifyLabel = (TextView) bindings[25];
		this.payModifyLabel = (TextView) bindings[26];
		this.phoneLabel = (TextView) bindings[22];
		this.thirdLabel = (TextView) bindings[19];
		this.wxLabel = (TextView) bindings[20];
		this.versionsLabel = (TextView) bindings[29];
		// Tags the root with this binding, then forces a first rebind. That way the listener
		// state, which is still null here, is applied once.
		setRootTag( root );
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized( this ) {
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized( this ) {
			if( mDirtyFlags != 0 ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable( int variableId, @Nullable Object variable ) {
		boolean variableSet = true;
		if( 4 == variableId ) {
			setClickListener( (View.OnClickListener) variable );
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	/**
	 * The field is written before the dirty bit is set, so the rebind scheduled at the end reads
	 * the new listener.
	 */
	public void setClickListener( @Nullable View.OnClickListener ClickListener ) {
		this.clickListener = ClickListener;
		synchronized( this ) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged( 4 );
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized( this ) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		View.OnClickListener clickListenerValue = this.clickListener;

		if( ( ( dirtyFlags & 0x3L ) != 0 ) ) {

			this.thirdPartyLabel.setOnClickListener( clickListenerValue );
			this.rowOne.setOnClickListener( clickListenerValue );
			this.rowTwo.setOnClickListener( clickListenerValue );
			this.rowThree.setOnClickListener( clickListenerValue );
			this.rowFour.setOnClickListener( clickListenerValue );
			this.rowFive.setOnClickListener( clickListenerValue );
			this.rowSix.setOnClickListener( clickListenerValue );
			this.rowSeven.setOnClickListener( clickListenerValue );
			this.rowEight.setOnClickListener( clickListenerValue );
			this.rowNine.setOnClickListener( clickListenerValue );
			this.rowTen.setOnClickListener( clickListenerValue );
			this.rowEleven.setOnClickListener( clickListenerValue );
			this.rowTwelve.setOnClickListener( clickListenerValue );
			this.rowThirteen.setOnClickListener( clickListenerValue );
			this.rowFourteen.setOnClickListener( clickListenerValue );
			this.rowFifteen.setOnClickListener( clickListenerValue );
			this.clickableText.setOnClickListener( clickListenerValue );
		}
	}

	@Override
	protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
		return false;
	}
}
