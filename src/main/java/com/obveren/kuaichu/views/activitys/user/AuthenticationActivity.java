/*
 * Shows a form of seven text fields bound through ButterKnife, sets the toolbar title and makes
 * the back control close the screen. The submit button is routed to onClick by the binding.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichu.R;
import com.obveren.myutils.base.custom.CustomBaseActivity;

public class AuthenticationActivity extends CustomBaseActivity {

    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_id_number)
    EditText edIdNumber;
    @BindView(R.id.ed_contact_mode)
    EditText edContactMode;
    @BindView(R.id.ed_company_address)
    EditText edCompanyAddress;
    @BindView(R.id.ed_company_name)
    EditText edCompanyName;
    @BindView(R.id.ed_quarters)
    EditText edQuarters;
    @BindView(R.id.ed_personal_info)
    EditText edPersonalInfo;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // Fills in the annotated fields and connects btn_submit to onClick; until this runs, every
        // bound field is null.
        ButterKnife.bind(this);
        setToolbarTitle("向导认证");
        // The back control is looked up directly because it is not one of the annotated fields; if
        // the layout has no such view, the cast result is null and setOnClickListener throws.
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
    }
}
