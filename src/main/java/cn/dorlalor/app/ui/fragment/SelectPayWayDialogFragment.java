/*
 * Shows a list dialog of bank cards, passed in as a serialized list in the arguments, followed by
 * one extra row for adding a card. The index of the tapped row picks the callback: an index below
 * the card count selects that card, and the last index asks to add a card. The listener lives only
 * in a field, so taps do nothing until it is set.
 */
package cn.dorlalor.app.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import cn.dorlalor.app.R;
import cn.dorlalor.app.rest.model.BankCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择支付银行卡：列出已绑定的银行卡，最后一行为“添加银行卡”
 */
public class SelectPayWayDialogFragment extends DialogFragment {

    public interface SelectPayWayListener {
        void onCardSelected(BankCard bankCard);

        void onAddBankCard();
    }

    SelectPayWayListener listener;

    public static SelectPayWayDialogFragment newInstance(ArrayList<BankCard> bankCards) {
        SelectPayWayDialogFragment fragment = new SelectPayWayDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("bank_cards", bankCards);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SelectPayWayListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private List<BankCard> getBankCards() {
        Bundle args = getArguments();
        // Missing arguments and a missing list both become an empty list, so the dialog then shows
        // only the add-card row.
        List<BankCard> bankCards = args == null ? null : (List<BankCard>) args.getSerializable("bank_cards");
        return bankCards == null ? new ArrayList<BankCard>() : bankCards;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<BankCard> bankCards = getBankCards();
        // 每张卡一行，末行为添加银行卡
        String[] items = new String[bankCards.size() + 1];
        for (int i = 0; i < bankCards.size(); i++) {
            BankCard bankCard = bankCards.get(i);
            // Each row shows the bank name and at most the last four characters of the card
            // number: 6222021234567890 gives 7890, while a number of four or fewer characters is
            // shown whole. bankCardNo must be non-null here.
            String no = bankCard.bankCardNo;
            items[i] = getString(R.string.select_pay_way_card_item, bankCard.bankName,
                    no.length() > 4 ? no.substring(no.length() - 4) : no);
        }
        items[bankCards.size()] = getString(R.string.select_pay_way_add_card);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_pay_way_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener == null) {
                            return;
                        }
                        // With two cards, which is 0 or 1 for a card and 2 for the add row.
                        if (which < bankCards.size()) {
                            listener.onCardSelected(bankCards.get(which));
                        } else {
                            listener.onAddBankCard();
                        }
                    }
                })
                .create();
    }
}
