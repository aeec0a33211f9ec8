package com.firebase.jobdispatcher;

/** Stand-in (see FirebaseJobDispatcher): a job names its service and its tag. */
public class Job {
    private final Class<? extends JobService> mService;
    private final String mTag;

    private Job(Builder builder) {
        mService = builder.mService;
        mTag = builder.mTag;
    }

    public Class<? extends JobService> getService() {
        return mService;
    }

    public String getTag() {
        return mTag;
    }

    public static class Builder {
        private Class<? extends JobService> mService;
        private String mTag;

        public Builder setService(Class<? extends JobService> service) {
            mService = service;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Job build() {
            // Nothing is checked here; the real builder throws when the service or tag is missing.
            return new Job(this);
        }
    }
}
