/*
 * Requests an asset summary at a fixed path; the outer class has no fields or constructor, so the
 * request carries no values of its own. Bean holds one response: an id, four BigDecimal amounts
 * (charge, frozen, lock, total) and an update time string. The network is tried first and a cached
 * copy is used only on failure. Bean's equals, hashCode and toString cover all six fields through
 * the getters.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

public final class GetMyAssetsApi implements  IRequestApi , IRequestCache{

    public final static class Bean implements Serializable{

        private long id;
        private BigDecimal charge;
        private BigDecimal frozen;
        private BigDecimal lock;
        private BigDecimal total;
        private String updateTime;

        @Override
        public boolean equals(final Object o) {
            // Identity check, then type check; Bean is final, so the cast below cannot fail for
            // any object that passes instanceof.
            if (o == this) return true;
            if (!(o instanceof Bean)) return false;
            final Bean other = (Bean) o;
            // The primitive id is compared with != first; the object fields follow with null-safe
            // checks where two nulls count as equal.
            if (this.getId() != other.getId()) return false;
            final Object this$charge = this.getCharge();
            final Object other$charge = other.getCharge();
            // BigDecimal.equals is scale-sensitive, so amounts like 2.5 and 2.50 make beans
            // unequal even though they are numerically the same.
            if (this$charge == null ? other$charge != null : !this$charge.equals(other$charge)) return false;
            final Object this$frozen = this.getFrozen();
            final Object other$frozen = other.getFrozen();
            if (this$frozen == null ? other$frozen != null : !this$frozen.equals(other$frozen)) return false;
            final Object this$lock = this.getLock();
            final Object other$lock = other.getLock();
            if (this$lock == null ? other$lock != null : !this$lock.equals(other$lock)) return false;
            final Object this$total = this.getTotal();
            final Object other$total = other.getTotal();
            if (this$total == null ? other$total != null : !this$total.equals(other$total)) return false;
            final Object this$updateTime = this.getUpdateTime();
            final Object other$updateTime = other.getUpdateTime();
            if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final long $id = this.getId();
            // XOR of the id's high and low 32-bit halves; an id below 2^32 such as 42 contributes
            // just 42.
            result = result * PRIME + (int) ($id >>> 32 ^ $id);
            final Object $charge = this.getCharge();
            // Null fields add the constant 43, keeping the hash defined and consistent with
            // equals, which treats two nulls as equal.
            result = result * PRIME + ($charge == null ? 43 : $charge.hashCode());
            final Object $frozen = this.getFrozen();
            result = result * PRIME + ($frozen == null ? 43 : $frozen.hashCode());
            final Object $lock = this.getLock();
            result = result * PRIME + ($lock == null ? 43 : $lock.hashCode());
            final Object $total = this.getTotal();
            result = result * PRIME + ($total == null ? 43 : $total.hashCode());
            final Object $updateTime = this.getUpdateTime();
            result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
            return result;
        }

        /**
         * Setters accept null; a null amount later prints as null in toString and hashes as 43.
         */
        public void setCharge(final BigDecimal charge) {
            this.charge = charge;
        }

        public void setFrozen(final BigDecimal frozen) {
            this.frozen = frozen;
        }

        public void setId(final long id) {
            this.id = id;
        }

        public void setLock(final BigDecimal lock) {
            this.lock = lock;
        }

        public void setTotal(final BigDecimal total) {
            this.total = total;
        }

        public void setUpdateTime(final String updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public String toString() {
            return "GetMyAssetsApi.Bean(id=" + this.getId() + ", charge=" + this.getCharge() + ", frozen=" + this.getFrozen() + ", lock=" + this.getLock() + ", total=" + this.getTotal() + ", updateTime=" + this.getUpdateTime() + ")";
        }

        public long getId() {
            return this.id;
        }

        public BigDecimal getCharge() {
            return this.charge;
        }

        public BigDecimal getFrozen() {
            return this.frozen;
        }

        public BigDecimal getLock() {
            return this.lock;
        }

        public BigDecimal getTotal() {
            return this.total;
        }

        public String getUpdateTime() {
            return this.updateTime;
        }
    }

    @Override
    public CacheMode getCacheMode() {
        // Network first; the cached response is used only if the request fails.
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/exchange/kbAsset";
    }

    @Override
    public long getCacheTime() {
        // Cache lifetime value read by the library alongside the mode above.
        return 1000;
    }
}
