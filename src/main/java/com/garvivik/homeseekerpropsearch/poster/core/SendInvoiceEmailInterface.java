package com.garvivik.homeseekerpropsearch.poster.core;

/**
 * Callback signalling a request to email an invoice of the given type.
 */
public interface SendInvoiceEmailInterface {
    void sendInvoiceEmailClicked(String invoiceType);
}
