/*
 * Requests a conversion-assets summary at a fixed path with no request values of its own; Bean
 * holds the two BigDecimal amounts granule and kb from the response. The network is tried first
 * and a cached copy serves only after a failure. Bean's equals and hashCode compare and hash both
 * amounts through the getters.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

public final class GetMyIntegralSharesApi implements  IRequestApi, IRequestCache{

    public final static class Bean implements Serializable{

        private BigDecimal granule;
        private BigDecimal kb;

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Bean)) return false;
            final Bean other = (Bean) o;
            final Object this$granule = this.getGranule();
            final Object other$granule = other.getGranule();
            // Null-safe and scale-sensitive: two null granules match, but 1.0 and 1.00 do not.
            if (this$granule == null ? other$granule != null : !this$granule.equals(other$granule)) return false;
            final Object this$kb = this.getKb();
            final Object other$kb = other.getKb();
            if (this$kb == null ? other$kb != null : !this$kb.equals(other$kb)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Worked case: with both fields null the result is 1*59+43 = 102, then 102*59+43 =
            // 6061.
            final int PRIME = 59;
            int result = 1;
            final Object $granule = this.getGranule();
            result = result * PRIME + ($granule == null ? 43 : $granule.hashCode());
            final Object $kb = this.getKb();
            result = result * PRIME + ($kb == null ? 43 : $kb.hashCode());
            return result;
        }

        public void setGranule(final BigDecimal granule) {
            this.granule = granule;
        }

        public void setKb(final BigDecimal kb) {
            this.kb = kb;
        }

        @Override
        public String toString() {
            // Prints both amounts; a null one appears as null.
            return "GetMyIntegralSharesApi.Bean(granule=" + this.getGranule() + ", kb=" + this.getKb() + ")";
        }

        public BigDecimal getGranule() {
            return this.granule;
        }

        public BigDecimal getKb() {
            return this.kb;
        }
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/exchange/convertAssets";
    }

    @Override
    public long getCacheTime() {
        // Cache lifetime value for the failure-fallback mode above.
        return 1000;
    }
}
