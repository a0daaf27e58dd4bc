/*
 * Implemented by whatever handles scans; returning false makes the scan screen show that the code
 * is not supported.
 */
package com.cydetia.view.other.component.qrcode.listener;

import com.cydetia.mobile.esn.model.command.MCommand;

/**
 * Receives the command read from a scanned QR code; returns true when it handled the command.
 */
public interface IProcessScanListener {

	boolean processScanResult(MCommand mCommand);
}
