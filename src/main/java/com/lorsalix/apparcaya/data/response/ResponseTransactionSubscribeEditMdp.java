package com.lorsalix.apparcaya.data.response;

import java.io.Serializable;

/**
 * One entry of the Transactions list of a renewed subscription title. No field is read.
 */
public class ResponseTransactionSubscribeEditMdp implements Serializable {
}
