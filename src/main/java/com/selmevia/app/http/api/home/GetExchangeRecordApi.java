/*
 * Requests a paged list of exchange records at a fixed path, and Bean holds one record from the
 * response. The constructor captures page, limit, type and timeFlag, which the class's own code
 * never reads; EasyHttp builds request parameters from the request object's fields. The network is
 * tried first, and a cached response is used only after a failure. Bean's equals, hashCode and
 * toString read all nine fields through the getters.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;
import java.math.BigDecimal;

public final class GetExchangeRecordApi implements  IRequestApi, IRequestCache{

    private  int page;
    private  int limit;
    private  int type;
    private  int timeFlag;

    /**
     * Stores the arguments as given with no range check, so a zero or negative page or limit is
     * kept unchanged.
     */
    public GetExchangeRecordApi(int page, int limit, int type ,int timeFlag){
        this.page = page;
        this.limit = limit;
        this.type = type;
        this.timeFlag = timeFlag;
    }
    //结构体
    public final static class Bean implements Serializable {

        /**
         * Each field has a setter and a getter; equals, hashCode and toString read fields only
         * through the getters.
         */
        private long id;
        private int category;
        private BigDecimal charge;
        private String createDay;
        private String createTimeValue;
        private BigDecimal number;
        private String title;
        private int type;
        private String uid;

        @Override
        public boolean equals(final Object o) {
            // Identity short-cut first, then a type check; since Bean is final, instanceof admits
            // only Bean instances, so the cast below cannot fail.
            if (o == this) return true;
            if (!(o instanceof Bean)) return false;
            final Bean other = (Bean) o;
            // The three primitive fields are compared first, so a mismatch there returns false
            // before any object field is examined.
            if (this.getId() != other.getId()) return false;
            if (this.getCategory() != other.getCategory()) return false;
            if (this.getType() != other.getType()) return false;
            final Object this$charge = this.getCharge();
            final Object other$charge = other.getCharge();
            // Null-safe comparison where two nulls match and one null does not; BigDecimal.equals
            // also compares scale, so a charge of 1.0 and one of 1.00 make two beans unequal.
            if (this$charge == null ? other$charge != null : !this$charge.equals(other$charge)) return false;
            final Object this$createDay = this.getCreateDay();
            final Object other$createDay = other.getCreateDay();
            if (this$createDay == null ? other$createDay != null : !this$createDay.equals(other$createDay))
                return false;
            final Object this$createTimeValue = this.getCreateTimeValue();
            final Object other$createTimeValue = other.getCreateTimeValue();
            if (this$createTimeValue == null ? other$createTimeValue != null : !this$createTimeValue.equals(other$createTimeValue))
                return false;
            final Object this$number = this.getNumber();
            final Object other$number = other.getNumber();
            if (this$number == null ? other$number != null : !this$number.equals(other$number)) return false;
            final Object this$title = this.getTitle();
            final Object other$title = other.getTitle();
            if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
            final Object this$uid = this.getUid();
            final Object other$uid = other.getUid();
            if (this$uid == null ? other$uid != null : !this$uid.equals(other$uid)) return false;
            return true;
        }


        @Override
        public int hashCode() {
            // Multiply-and-add hash starting at 1 with factor 59; every field that equals compares
            // is folded in, so equal beans hash alike.
            final int PRIME = 59;
            int result = 1;
            final long $id = this.getId();
            // Folds the 64-bit id into an int by XORing its high and low halves; for id
            // 0x100000005 the halves 1 and 5 give 4.
            result = result * PRIME + (int) ($id >>> 32 ^ $id);
            result = result * PRIME + this.getCategory();
            result = result * PRIME + this.getType();
            final Object $charge = this.getCharge();
            // A null field contributes 43 rather than being skipped, so nulls still shift the
            // hash; BigDecimal's hash also depends on scale, matching equals.
            result = result * PRIME + ($charge == null ? 43 : $charge.hashCode());
            final Object $createDay = this.getCreateDay();
            result = result * PRIME + ($createDay == null ? 43 : $createDay.hashCode());
            final Object $createTimeValue = this.getCreateTimeValue();
            result = result * PRIME + ($createTimeValue == null ? 43 : $createTimeValue.hashCode());
            final Object $number = this.getNumber();
            result = result * PRIME + ($number == null ? 43 : $number.hashCode());
            final Object $title = this.getTitle();
            result = result * PRIME + ($title == null ? 43 : $title.hashCode());
            final Object $uid = this.getUid();
            result = result * PRIME + ($uid == null ? 43 : $uid.hashCode());
            return result;
        }

        public void setCategory(final int category) {
            this.category = category;
        }

        public void setCharge(final BigDecimal charge) {
            this.charge = charge;
        }

        public void setCreateDay(final String createDay) {
            this.createDay = createDay;
        }

        public void setCreateTimeValue(final String createTimeValue) {
            this.createTimeValue = createTimeValue;
        }

        public void setId(final long id) {
            this.id = id;
        }

        public void setNumber(final BigDecimal number) {
            this.number = number;
        }

        public void setTitle(final String title) {
            this.title = title;
        }

        public void setType(final int type) {
            this.type = type;
        }

        public void setUid(final String uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            // Lists every field through its getter; null fields print as null and BigDecimal
            // values use their own toString.
            return "GetExchangeRecordApi.Bean(id=" + this.getId() + ", category=" + this.getCategory() + ", charge=" + this.getCharge() + ", createDay=" + this.getCreateDay() + ", createTimeValue=" + this.getCreateTimeValue() + ", number=" + this.getNumber() + ", title=" + this.getTitle() + ", type=" + this.getType() + ", uid=" + this.getUid() + ")";
        }

        public long getId() {
            return this.id;
        }

        public int getCategory() {
            return this.category;
        }

        public BigDecimal getCharge() {
            return this.charge;
        }

        public String getCreateDay() {
            return this.createDay;
        }

        public String getCreateTimeValue() {
            return this.createTimeValue;
        }

        public BigDecimal getNumber() {
            return this.number;
        }

        public String getTitle() {
            return this.title;
        }

        public int getType() {
            return this.type;
        }

        public String getUid() {
            return this.uid;
        }
    }

    @Override
    public CacheMode getCacheMode() {
        // Requests go to the network first, and the stored response is used only when that request
        // fails.
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/exchange/convertRecord";
    }

    @Override
    public long getCacheTime() {
        // Limits how long a cached response stays usable under the mode above.
        return 1000;
    }
}
