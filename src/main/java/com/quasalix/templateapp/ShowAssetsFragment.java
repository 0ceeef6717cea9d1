/*
 * Shows one bundled text asset, the user terms or the license, chosen by the index given to
 * newInstance. The index picks both the title from headline and the file from assetFileName. So
 * AGREEMENT and LICENSE must stay 0 and 1, and the two arrays must stay in the same order. The
 * file is read whole in onActivityCreated, after the view is bound, and put into the text view.
 */
package com.quasalix.templateapp;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShowAssetsFragment extends BaseFragment {

    public static final int AGREEMENT = 0;
    public static final int LICENSE = 1;

    private static final String ARG_PARAM1 = "param1";
    private int mAssetsType;
    private static int[] headline = new int[] { R.string.user_terms, R.string.license};
    private static String[] assetFileName = new String[]{"agreement.txt", "license.txt"};

    TextView text;

    public static ShowAssetsFragment newInstance(int assetsType) {
        ShowAssetsFragment fragment = new ShowAssetsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, assetsType);
        fragment.setArguments(args);
        return fragment;
    }

    public ShowAssetsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type stays 0, so the agreement is shown.
        if (getArguments() != null) {
            mAssetsType = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_assets, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(headline[mAssetsType]);
        AssetManager assets = getResources().getAssets();
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        try {
            is = assets.open(assetFileName[mAssetsType]);
            // Decodes with the platform's default charset.
            InputStreamReader streamReader = new InputStreamReader(is);
            // Reads one char per call into temp[0] and appends it, until read returns -1 at end of
            // stream.
            char[] temp = new char[256];
            while (streamReader.read(temp, 0, 1) != -1) {
                sb.append(temp[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        text.setText(sb.toString());
    }
}
