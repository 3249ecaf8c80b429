package cn.ralvonia.hospital;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import cn.ralvonia.hospital.activity.DiagnosisActivity;

/** For the prescribing job tests: a diagnosis picked on the screen a prescription sheet opens, as a doctor picks it. */
public final class Diagnoses {

    private Diagnoses() {
    }

    /**
     * On the diagnosis screen the sheet has just started: searches, takes the one ICD entry the search finds
     * and hands it back to the sheet, then lets the main looper run.
     */
    public static void pickFirst(Activity sheet, Class<? extends DiagnosisActivity> screen, String search) {
        Intent toDiagnosis = StandIns.nextStarted(sheet);
        DiagnosisActivity diagnosis = Robolectric.buildActivity(screen, toDiagnosis).setup().get();
        diagnosis.diagnosticResultET.setText(search);
        assertEquals(Boolean.TRUE, StandIns.await(() -> diagnosis.diagnosisSearchRV.getAdapter().getItemCount() == 1));
        diagnosis.diagnosisSearchRV.measure(0, 0);
        diagnosis.diagnosisSearchRV.layout(0, 0, 1080, 1920);
        diagnosis.diagnosisSearchRV.findViewHolderForAdapterPosition(0).itemView.performClick();
        diagnosis.findViewById(R.id.nextRL).performClick();
        shadowOf(sheet).receiveResult(toDiagnosis, Activity.RESULT_OK, StandIns.delivered(shadowOf(diagnosis).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
