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

/**
 * Blocking lookups for one host, chosen by caseIndex: 0 DKIM selectors, 1 DMARC, 2 TXT at the
 * host, 3 A for www, 4 canonical name, and any other value the address.
 */
public final class DnsRecordQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int caseIndex;
    public final String host;

    public DnsRecordQuery(String str, Continuation continuation, int i) {
        super(2, continuation);
        this.caseIndex = i;
        this.host = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.caseIndex;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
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

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.caseIndex) {
            case 0:
                return new DnsRecordQuery(this.host, continuation, 0);
            case 1:
                return new DnsRecordQuery(this.host, continuation, 1);
            case 2:
                return new DnsRecordQuery(this.host, continuation, 2);
            case 3:
                return new DnsRecordQuery(this.host, continuation, 3);
            case 4:
                return new DnsRecordQuery(this.host, continuation, 4);
            default:
                return new DnsRecordQuery(this.host, continuation, 5);
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        int i = this.caseIndex;
        String str = this.host;
        List emptyList = CollectionsKt.emptyList();
        switch (i) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // This is a fixed list of selectors, so a key published under any other selector
                // is not found. Results keep this order.
                String[] strArr = {"default", "google", "selector1", "selector2", "k1", "mail", "dkim", "s1", "s2"};
                ArrayList arrayList = new ArrayList();
                for (String str2 : ArraysKt.asList(strArr)) {
                    // A failure for one selector is swallowed so the remaining selectors are still
                    // queried.
                    try {
                        // Type 16 is TXT. For selector "selector1" and host "example.com" the
                        // queried name is "selector1._domainkey.example.com".
                        ArrayList query = DnsResolver.query(str2 + "._domainkey." + str, 16);
                        if (query != null) {
                            for (Object record : query) {
                                DnsRecord dnsRecord = (DnsRecord) record;
                                // only TXT entries that look like a DKIM key are kept
                                if (!StringsKt.contains(dnsRecord.data, "v=DKIM1", false) && !StringsKt.contains(dnsRecord.data, "p=", false)) {
                                    continue;
                                }
                                String str3 = dnsRecord.data;
                                // Each hit is stored with its selector, so one selector can
                                // contribute several pairs.
                                arrayList.add(new Pair(str2, str3));
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
                return arrayList;
            case 1:
                ResultKt.throwOnFailure(obj);
                try {
                    // Only records whose data matches "DMARC" are kept. A null answer or an
                    // exception yields the empty list.
                    ArrayList query2 = DnsResolver.query("_dmarc." + str, 16);
                    if (query2 != null) {
                        ArrayList arrayList2 = new ArrayList();
                        for (Object obj2 : query2) {
                            String str4 = ((DnsRecord) obj2).data;
                            if (StringsKt.contains(str4, "DMARC", false)) {
                                arrayList2.add(obj2);
                            }
                        }
                        return arrayList2;
                    }
                    return emptyList;
                } catch (Exception unused2) {
                    return emptyList;
                }
            case 2:
                ResultKt.throwOnFailure(obj);
                try {
                    // A null from query is returned unchanged; only an exception becomes the empty
                    // list.
                    return DnsResolver.query(str, 16);
                } catch (Exception unused3) {
                    return emptyList;
                }
            case 3:
                ResultKt.throwOnFailure(obj);
                try {
                    // Type 1 is A. The query goes to the www name, not to the bare host.
                    return DnsResolver.query("www." + str, 1);
                } catch (Exception unused4) {
                    return emptyList;
                }
            case 4:
                ResultKt.throwOnFailure(obj);
                String str5 = "";
                try {
                    // An empty string means there is no distinct name. It is also returned when
                    // the canonical name equals the host or the lookup fails.
                    String canonicalHostName = InetAddress.getByName(str).getCanonicalHostName();
                    if (!Intrinsics.areEqual(canonicalHostName, str)) {
                        str5 = canonicalHostName;
                    }
                } catch (Exception unused5) {
                }
                return str5;
            default:
                ResultKt.throwOnFailure(obj);
                String str6 = "";
                try {
                    // Returns an empty string when the host cannot be resolved.
                    return InetAddress.getByName(str).getHostAddress();
                } catch (Exception unused6) {
                    return str6;
                }
        }
    }
}
