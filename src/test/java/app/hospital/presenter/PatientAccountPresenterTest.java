/*
 * Builds AccountInfo rows holding only an id and a default flag, runs filterAccounts on a
 * presenter made with a null view, and checks the order and flags of the list it returns.
 */
package app.hospital.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.ralvonia.hospital.model.AccountInfo;

/** The payout accounts' order: the one set as default goes first and is the only default. */
@RunWith(RobolectricTestRunner.class)
public class PatientAccountPresenterTest {

    private static AccountInfo card(String id, int isDefault) {
        AccountInfo card = new AccountInfo();
        card.setId(id);
        card.setIsDefault(isDefault);
        return card;
    }

    @Test
    public void chosenDefaultGoesFirstAndAlone() {
        PatientAccountPresenter presenter = new PatientAccountPresenter(null);
        // "a" comes flagged as default but "c" is chosen, so "c" must lead with flag 1. "a" and
        // "b" must both drop to 0, which is checked through their sum.
        List<AccountInfo> ordered = presenter.filterAccounts(Arrays.asList(card("a", 1), card("b", 0), card("c", 0)), "c", true);
        assertEquals("c", ordered.get(0).getId());
        assertEquals(1, ordered.get(0).getIsDefault());
        assertEquals(0, ordered.get(1).getIsDefault() + ordered.get(2).getIsDefault());
        // The row after the chosen default must be editable.
        assertTrue(ordered.get(1).isCanEdit());
        // without a chosen account the server's default leads
        assertEquals("b", presenter.filterAccounts(Arrays.asList(card("a", 0), card("b", 1)), null, false).get(0).getId());
    }
}
