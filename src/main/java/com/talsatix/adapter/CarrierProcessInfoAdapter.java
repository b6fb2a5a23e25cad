/*
 * Builds rows for the steps of a carrier process: the task time, the task name, an evidence panel
 * with a waybill photo and a video icon, and a fee area. Tapping the photo opens ImageShowActivity
 * with a one-item list holding the photo's absolute URL. Tapping the video sends an ACTION_VIEW
 * intent typed video/mp4, so another app plays it. Each image or listener is set or cleared on
 * every bind so recycled rows do not keep an earlier item's actions. Two private helpers build a
 * 96×96 micro thumbnail from a local video path.
 */
package com.talsatix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.CarrierProcessInfoEntity;
import com.talsatix.tool.FileHelper;
import com.talsatix.tool.StringUtils;
import com.talsatix.ui.ImageShowActivity;
import com.talsatix.widget.CircularImage;

import java.util.ArrayList;

/**
 * Adapter over CarrierProcessInfoEntity items; it needs an Activity because its click handlers
 * start activities from mContext.
 */
public class CarrierProcessInfoAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	ArrayList<CarrierProcessInfoEntity> mCarrierProcessInfoList;
	Activity mContext;
	int mRequestCode = 0;

	public CarrierProcessInfoAdapter(Activity context, ArrayList<CarrierProcessInfoEntity> carrierProcessInfoList, int requestCode) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mCarrierProcessInfoList = carrierProcessInfoList;
		mRequestCode = requestCode;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mCarrierProcessInfoList == null ? 0 : mCarrierProcessInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return mCarrierProcessInfoList != null && position < mCarrierProcessInfoList.size() ? mCarrierProcessInfoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No row for a null list or an out-of-range position.
		if (mCarrierProcessInfoList == null || position >= mCarrierProcessInfoList.size())
			return null;

		CarrierProcessInfoHolder carrierProcessHolder = null;
		View returnView = convertView;
		// View-holder pattern: inflate once, cache the children in the tag, and rebind everything
		// on reuse.
		if (convertView == null) {
			carrierProcessHolder = new CarrierProcessInfoHolder();

			returnView = mInflater.inflate(R.layout.carrierprocess_item, null);
			carrierProcessHolder.mTvTime = (TextView) returnView.findViewById(R.id.tvTime);
			carrierProcessHolder.mTvItemTitle = (TextView) returnView.findViewById(R.id.tvItemTitle);
			carrierProcessHolder.mLlEvidence = (LinearLayout) returnView.findViewById(R.id.llEvidence);
			carrierProcessHolder.mIvCarrierBill = (CircularImage) returnView.findViewById(R.id.ivCarrierBill);
			carrierProcessHolder.mIvCarrierVideo = (ImageView) returnView.findViewById(R.id.ivCarrierVideo);
			
			carrierProcessHolder.mLlFee = (LinearLayout) returnView.findViewById(R.id.llFee);
			carrierProcessHolder.mTvFeeDesc = (TextView) returnView.findViewById(R.id.tvFeeDesc);
			carrierProcessHolder.mBtnPay = (Button) returnView.findViewById(R.id.btnPay);

			returnView.setTag(carrierProcessHolder);
		} else {
			carrierProcessHolder = (CarrierProcessInfoHolder) returnView.getTag();
		}

		final CarrierProcessInfoEntity carrierProcessInfoEntity = mCarrierProcessInfoList.get(position);
		// A positive task time is cast to int and formatted by get_short_date; zero or negative
		// shows "- -" as a placeholder.
		if (carrierProcessInfoEntity.getTaskTime() > 0)
			carrierProcessHolder.mTvTime.setText(StringUtils.get_short_date((int) carrierProcessInfoEntity.getTaskTime()));
		else
			carrierProcessHolder.mTvTime.setText("- -");
		
		carrierProcessHolder.mTvItemTitle.setText(carrierProcessInfoEntity.getTaskName());
		// These URLs are final so the click listeners below can capture them.
		final String urlBill = carrierProcessInfoEntity.getWaybillPhotoUrl();
		final String urlVideo = carrierProcessInfoEntity.getVideoUrl();

		if (carrierProcessInfoEntity.isEvidenceFlag()) {
			carrierProcessHolder.mLlEvidence.setVisibility(View.VISIBLE);
			
			// 运单照片
			if (!StringUtils.isEmpty(urlBill)) {
				FileHelper.loadRelativeUrlPhoto(mContext, carrierProcessHolder.mIvCarrierBill, urlBill);
				carrierProcessHolder.mIvCarrierBill.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> lstPhoto = new ArrayList<String>();
						// The stored path is relative, so the fixed server base is prepended to
						// make the absolute URL the viewer loads.
						lstPhoto.add("https://home.cargo-portal.example/" + urlBill);
						Intent intent = new Intent(mContext, ImageShowActivity.class);
						intent.putStringArrayListExtra("photos", lstPhoto);
						mContext.startActivity(intent);
					}
				});
			} else {
				carrierProcessHolder.mIvCarrierBill.setImageResource(R.drawable.wr_bg_carrierbill);
				carrierProcessHolder.mIvCarrierBill.setOnClickListener(null);
			}
			
			// 承运视频
			if (!StringUtils.isEmpty(urlVideo)) {
				carrierProcessHolder.mIvCarrierVideo.setImageResource(R.drawable.wr_icon_carrier_video_pressed);
				carrierProcessHolder.mIvCarrierVideo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.parse("https://home.cargo-portal.example/" + urlVideo);
						intent.setDataAndType(uri, "video/mp4");
						mContext.startActivity(intent);
					}
				});
			} else {
				carrierProcessHolder.mIvCarrierVideo.setImageResource(R.drawable.wr_icon_carrier_video_normal);
				carrierProcessHolder.mIvCarrierVideo.setOnClickListener(null);
			}
			
		} 
		else 
		{
			carrierProcessHolder.mLlEvidence.setVisibility(View.GONE);
		}

		
		if (carrierProcessInfoEntity.isHasFeeInfo())
		{
			// The paid-fee line needs both a positive fee and a positive fee_flag. For example,
			// fee 120 with flag 1 shows it, and flag 0 or -1 hides it.
			if (carrierProcessInfoEntity.getFee() > 0 && carrierProcessInfoEntity.getFee_flag() > 0)
			{
				StringUtils.showCarrierBillFeeHtmlStr(carrierProcessHolder.mTvFeeDesc, "已支付" + carrierProcessInfoEntity.getFee_desc(), carrierProcessInfoEntity.getFee());
				carrierProcessHolder.mLlFee.setVisibility(View.VISIBLE);
			}
			else
			{
				carrierProcessHolder.mLlFee.setVisibility(View.GONE);
			}
			
			// The button is hidden first and shown again only for a positive fee with a nonzero
			// flag, as a disabled "paid" label. So fee 120 with flag -1 shows the button but not
			// the fee line.
			carrierProcessHolder.mBtnPay.setVisibility(View.GONE);
			
			if (carrierProcessInfoEntity.getFee() > 0)
			{
				if (carrierProcessInfoEntity.getFee_flag() != 0)
				{
					String payTitle = "已付" + carrierProcessInfoEntity.getFee_desc();
					carrierProcessHolder.mBtnPay.setText(payTitle);
					carrierProcessHolder.mBtnPay.setEnabled(false);
					carrierProcessHolder.mBtnPay.setBackgroundResource(R.drawable.btn_register);
					carrierProcessHolder.mBtnPay.setVisibility(View.VISIBLE);
					carrierProcessHolder.mBtnPay.setOnClickListener(null);
				}
			}
			else
			{
				carrierProcessHolder.mBtnPay.setVisibility(View.GONE);
				carrierProcessHolder.mBtnPay.setOnClickListener(null);
			}
		}
		else
		{
			carrierProcessHolder.mBtnPay.setOnClickListener(null);
			carrierProcessHolder.mLlFee.setVisibility(View.GONE);
		}
		
		return returnView;
	}

	/**
	 * Decodes the local video's frame on the calling thread and shows it scaled to 96×96.
	 */
	private void setVideoFirstFrame(final ImageView ivView, final String filePath) {
		Bitmap bm = getVideoThumbnail(filePath, 96, 96, MediaStore.Images.Thumbnails.MICRO_KIND);
		ivView.setImageBitmap(bm);
	}

	private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		Bitmap bitmap = null;
		// 获取视频的缩略图
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		// OPTIONS_RECYCLE_INPUT frees the full-size frame once the scaled copy is made, so only
		// the returned bitmap stays usable.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	class CarrierProcessInfoHolder {
		TextView mTvTime;
		TextView mTvItemTitle;
		LinearLayout mLlEvidence;
		CircularImage mIvCarrierBill;
		ImageView mIvCarrierVideo;
		LinearLayout mLlFee;
		TextView mTvFeeDesc;
		Button mBtnPay;
	}
}
