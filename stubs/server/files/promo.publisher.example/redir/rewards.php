{"status":0,"items":[]}
