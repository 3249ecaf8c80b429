package com.common.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.contract.FeedsContract;
import app.doctor.recommend.HealthFeedFragment;
import app.galrorex.GalroRexListPresenter;
import cn.ralvonia.hospital.contract.DoctorDetailPagerContract;

/**
 * Makes the pages of a doctor's home page.
 */
public final class PagerFragmentFactory {

    private PagerFragmentFactory() {
    }

    /**
     * The content feed (动态) of the doctor with this id.
     */
    public static Fragment create(String doctorId) {
        return DoctorFeedFragment.newInstance(doctorId);
    }

    /**
     * Feed of one doctor's content. The home page reloads it for a doctor through loadData(doctorId).
     */
    public static class DoctorFeedFragment extends HealthFeedFragment<FeedsContract.FeedsPresenterContract>
            implements DoctorDetailPagerContract.View {
        private static final String EXTRA_DOCTOR_ID = "extra.doctor.id";
        /**
         * The content is listed as seen by a doctor.
         */
        private static final int ROLE_DOCTOR = 2;

        private String doctorId;

        static DoctorFeedFragment newInstance(String doctorId) {
            DoctorFeedFragment fragment = new DoctorFeedFragment();
            Bundle arguments = new Bundle();
            arguments.putString(EXTRA_DOCTOR_ID, doctorId);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        protected void readArguments() {
            if (getArguments() != null) {
                doctorId = getArguments().getString(EXTRA_DOCTOR_ID);
            }
            super.readArguments();
        }

        @Override
        protected FeedsContract.FeedsPresenterContract createPresenter() {
            return new GalroRexListPresenter(this);
        }

        @Override
        public boolean isRecommendMode() {
            return false;
        }

        @Override
        protected void loadData(boolean isRefresh, boolean isNeedLoading) {
            getPresenter().loadGalroRex(ROLE_DOCTOR, isRefresh, isNeedLoading, doctorId, null);
        }

        /**
         * Loads the first page of this doctor's content again; before the views are ready the
         * first showing loads it.
         */
        @Override
        public void loadData(String doctorId) {
            this.doctorId = doctorId;
            if (isViewReady() && getPresenter() != null) {
                loadData(true, false);
            }
        }
    }
}
