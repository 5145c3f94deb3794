package com.bravitor.nfcreader.provider;

import android.nfc.tech.IsoDep;

import com.github.devnied.emvnfccard.exception.CommunicationException;
import com.github.devnied.emvnfccard.parser.IProvider;

import java.io.IOException;

/**
 * Carries the EmvTemplate's command APDUs to the card over the connected IsoDep tag.
 */
public class Provider implements IProvider {

    private IsoDep mTagCom;

    public void setmTagCom(IsoDep tagCom) {
        this.mTagCom = tagCom;
    }

    @Override
    public byte[] transceive(byte[] pCommand) throws CommunicationException {
        try {
            return mTagCom.transceive(pCommand);
        } catch (IOException e) {
            throw new CommunicationException(e.getMessage());
        }
    }

    /**
     * The card's ATS: its historical bytes, or the higher-layer response when it has none.
     */
    @Override
    public byte[] getAt() {
        byte[] historicalBytes = mTagCom.getHistoricalBytes();
        return historicalBytes != null ? historicalBytes : mTagCom.getHiLayerResponse();
    }
}
