package app.coroutines;

import app.netinfo.DnsRecord;
import app.netinfo.DnsResolver;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class DnsRecordQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 to 4 are kept as is; create maps any other value to 5, the address lookup.
     */
    public final int caseIndex;
    public final String host;

    public DnsRecordQuery(String host, Continuation continuation, int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.host = host;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int caseIndex = this.caseIndex;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (caseIndex) {
            case 0:
                return ((DnsRecordQuery) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((DnsRecordQuery) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((DnsRecordQuery) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((DnsRecordQuery) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((DnsRecordQuery) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((DnsRecordQuery) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (this.caseIndex) {
            case 0:
                return new DnsRecordQuery(this.host, completion, 0);
            case 1:
                return new DnsRecordQuery(this.host, completion, 1);
            case 2:
                return new DnsRecordQuery(this.host, completion, 2);
            case 3:
                return new DnsRecordQuery(this.host, completion, 3);
            case 4:
                return new DnsRecordQuery(this.host, completion, 4);
            default:
                return new DnsRecordQuery(this.host, completion, 5);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int caseIndex = this.caseIndex;
        String host = this.host;
        // Shared fallback for the DMARC, TXT and www branches when the query throws or, for DMARC,
        // returns null.
        List emptyList = CollectionsKt.emptyList();
        switch (caseIndex) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Each selector is probed in order; the list is fixed, so keys published under any
                // other selector are not found.
                String[] selectors = {"default", "google", "selector1", "selector2", "k1", "mail", "dkim", "s1", "s2"};
                ArrayList dkimKeys = new ArrayList();
                for (String selector : ArraysKt.asList(selectors)) {
                    // The try sits inside the loop, so a failing selector only skips itself and
                    // the remaining selectors are still queried.
                    try {
                        // For selector "google" and host "example.com" the name is
                        // "google._domainkey.example.com"; 16 is the type the record renderer
                        // labels TXT.
                        ArrayList answers = DnsResolver.query(selector + "._domainkey." + host, 16);
                        if (answers != null) {
                            for (Object record : answers) {
                                DnsRecord dnsRecord = (DnsRecord) record;
                                // only TXT entries that look like a DKIM key are kept
                                if (!StringsKt.contains(dnsRecord.data, "v=DKIM1", false) && !StringsKt.contains(dnsRecord.data, "p=", false)) {
                                    continue;
                                }
                                String data = dnsRecord.data;
                                // A record is kept as Pair(selector, data), so a caller can tell
                                // which selector each key came from; one selector can add several
                                // pairs.
                                dkimKeys.add(new Pair(selector, data));
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
                return dkimKeys;
            case 1:
                ResultKt.throwOnFailure(result);
                try {
                    ArrayList answers = DnsResolver.query("_dmarc." + host, 16);
                    if (answers != null) {
                        ArrayList dmarcRecords = new ArrayList();
                        for (Object record : answers) {
                            String data = ((DnsRecord) record).data;
                            // The match is case-sensitive, so a record containing only lowercase
                            // "dmarc" is dropped.
                            if (StringsKt.contains(data, "DMARC", false)) {
                                dmarcRecords.add(record);
                            }
                        }
                        return dmarcRecords;
                    }
                    return emptyList;
                } catch (Exception unused2) {
                    return emptyList;
                }
            case 2:
                ResultKt.throwOnFailure(result);
                try {
                    // The resolver's list is returned as is; only a thrown exception maps to the
                    // empty list.
                    return DnsResolver.query(host, 16);
                } catch (Exception unused3) {
                    return emptyList;
                }
            case 3:
                ResultKt.throwOnFailure(result);
                try {
                    return DnsResolver.query("www." + host, 1);
                } catch (Exception unused4) {
                    return emptyList;
                }
            case 4:
                ResultKt.throwOnFailure(result);
                String name = "";
                try {
                    String canonicalHostName = InetAddress.getByName(host).getCanonicalHostName();
                    // name stays "" when the lookup throws or when the canonical name equals host,
                    // so "" means no different name was found.
                    if (!Intrinsics.areEqual(canonicalHostName, host)) {
                        name = canonicalHostName;
                    }
                } catch (Exception unused5) {
                }
                return name;
            default:
                ResultKt.throwOnFailure(result);
                String address = "";
                try {
                    // getByName yields one address, and its text form is returned; any exception
                    // returns the empty string instead.
                    return InetAddress.getByName(host).getHostAddress();
                } catch (Exception unused6) {
                    return address;
                }
        }
    }
}
