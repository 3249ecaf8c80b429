package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hospital.common.InsuranceLookup;
import app.hospital.common.PrescriptionNavigator;
import backend.Backend;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/** Job 18, insurance prescribing: from an insurance consultation's prescribe entry, an insurance drug goes into the prescription with its days of use. */
@RunWith(RobolectricTestRunner.class)
public class InsurancePrescribingJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void insuranceDrugGoesIntoThePrescriptionWithItsDays() {
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks(); // as SplashActivity does after consent
        Robolectric.buildActivity(MainActivity.class, StandIns.signIn()).setup();   // loads the remote config
        StandIns.await(() -> InsuranceLookup.findInsurance("mi-city"));
        // the chat's prescribe entry of an insurance consultation (DoctorChatActivity, smiFlag, bizSubCode)
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        PrescriptionNavigator.startSmiPrescription(chat, 0, "mi-city");
        MedicalInsuranceDrugListActivity drugList = Robolectric.buildActivity(MedicalInsuranceDrugListActivity.class,
                StandIns.nextStarted(chat)).setup().get();
        assertEquals("城镇职工医保购药", drugList.titleTV.getText().toString());
        RecyclerView drugs = drugList.recyclerView;
        StandIns.await(() -> drugs.getAdapter().getItemCount() > 0);
        drugs.measure(0, 0);
        drugs.layout(0, 0, 1080, 1920);
        drugs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rightAddToPrescriptionBT).performClick();

        MedicalInsuranceDrugCartActivity cart = Robolectric.buildActivity(MedicalInsuranceDrugCartActivity.class,
                StandIns.nextStarted(drugList)).setup().get();
        assertEquals(View.VISIBLE, cart.useDaysContainerRL.getVisibility());
        StandIns.await(() -> "1".equals(cart.countAtATime.getText().toString()));   // the standard dosage
        cart.useDaysET.setText("14");
        cart.findViewById(R.id.addToCartLL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandIns.await(cart::isFinishing);
        JsonObject line = Backend.state().find("prescriptions", "doctorId", "d1001").getAsJsonArray("drugs").get(0).getAsJsonObject();
        assertEquals("mi-P101", line.get("productId").getAsString());
        assertEquals("14", line.get("performDays").getAsString());
    }
}
